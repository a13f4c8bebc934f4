// Stand-in for Acp (com.mylhyl.acp), a runtime-permission helper. Permissions already granted answer
// onGranted at once; the others are asked of Android from the caller's activity through a headless
// support fragment, whose result answers onGranted or onDenied with the refused ones.
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Acp {

    private static final Acp INSTANCE = new Acp();
    private Context mContext;

    public static Acp getInstance(Context context) {
        INSTANCE.mContext = context;
        return INSTANCE;
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else if (mContext instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.mPermissions = missing.toArray(new String[0]);
            fragment.mListener = listener;
            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "acp").commitAllowingStateLoss();
        } else {
            listener.onDenied(missing);
        }
        mContext = null;
    }

    /** Asks for the permissions and answers the listener; it leaves once it has answered. */
    public static class RequestFragment extends Fragment {

        String[] mPermissions;
        AcpListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions != null) {
                requestPermissions(mPermissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            if (permissions.length == 0 && mPermissions != null) {
                // An interrupted request answers with no permissions: all of them stay refused.
                denied.addAll(Arrays.asList(mPermissions));
            }
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (mListener != null) {
                if (denied.isEmpty()) {
                    mListener.onGranted();
                } else {
                    mListener.onDenied(denied);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
