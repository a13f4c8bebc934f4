/*
 * onCreateView opens the file named by the INTENT_PDF_PATH argument into a descriptor and a
 * PdfRenderer, both held in fields. It then returns either a grey RecyclerView whose PageAdapter
 * draws one page per row from that renderer, or a centred TextView when opening fails. The adapter
 * reads the fragment's renderer directly, so its row count and every bind depend on the renderer
 * still being open. close() releases the renderer before its descriptor and nulls both; it runs on
 * a failed open and in onDestroyView.
 */
package com.wellalor.pdflib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of a local PDF, one under another, rendered with PdfRenderer at the list's width
 * as they scroll into view. The file's absolute path comes in the "IntentPdfPath" argument; a file
 * that cannot be opened shows a message instead.
 */
public class PdfReaderFragment extends Fragment {

    private static final String TAG = "PdfReaderFragment";
    public static final String INTENT_PDF_PATH = "IntentPdfPath";

    /**
     * Stays open for as long as the renderer reads from it; close() closes it after the renderer.
     */
    private ParcelFileDescriptor mDescriptor;
    private PdfRenderer mRenderer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the path is null; new File(null) then throws NullPointerException, a
        // RuntimeException, so the same catch block handles it.
        String path = getArguments() != null ? getArguments().getString(INTENT_PDF_PATH) : null;
        try {
            mDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open " + path, e);
            // Releases whichever of the two opened before the failure, for example the descriptor
            // when the file opens but is not a valid PDF, so nothing stays open behind the message
            // view.
            close();
            TextView message = new TextView(inflater.getContext());
            message.setGravity(Gravity.CENTER);
            message.setText("无法打开该文件");
            return message;
        }
        RecyclerView pages = new RecyclerView(inflater.getContext());
        pages.setBackgroundColor(Color.LTGRAY);
        pages.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        pages.setAdapter(new PageAdapter());
        return pages;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        close();
    }

    /**
     * Closes the renderer before the descriptor it reads from. The fields are cleared even when
     * closing the descriptor throws, so a second call does nothing.
     */
    private void close() {
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mDescriptor != null) {
                mDescriptor.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close", e);
        }
        mRenderer = null;
        mDescriptor = null;
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Zero rows once close() has cleared the renderer.
            return mRenderer == null ? 0 : mRenderer.getPageCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView page = new ImageView(parent.getContext());
            page.setAdjustViewBounds(true);
            page.setBackgroundColor(Color.WHITE);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // An 8 dp gap under each page, converted to pixels; for example 24 px at density 3.0.
            params.bottomMargin = Math.round(8 * parent.getResources().getDisplayMetrics().density);
            page.setLayoutParams(params);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The bitmap is as wide as the screen in pixels, with a minimum of 1 so that
            // createBitmap never gets a zero width.
            int width = Math.max(holder.itemView.getResources().getDisplayMetrics().widthPixels, 1);
            // try-with-resources closes the page before the next bind, because PdfRenderer lets
            // only one page be open at a time.
            try (PdfRenderer.Page page = mRenderer.openPage(position)) {
                // The height keeps the page's aspect ratio using integer division: a 612×792 page
                // at width 1080 gives 1080*792/612 = 1397 px. The floor of 1 covers very wide
                // pages.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                // Fills the bitmap with white first so that page areas the renderer leaves
                // unpainted show as white paper rather than transparent.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                ((ImageView) holder.itemView).setImageBitmap(bitmap);
            }
        }
    }
}
