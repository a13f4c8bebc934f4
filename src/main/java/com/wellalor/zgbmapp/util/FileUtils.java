/*
 * Finds the file name of a remote resource with a blocking GET. It takes the URL that the final
 * response came from and keeps the text after its last slash, returning null for an empty URL or a
 * failed request.
 */
package com.wellalor.zgbmapp.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileUtils {

    public static String getFileName(String url) {
        String fileName = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                // execute() blocks the calling thread until the response arrives, so callers must
                // run this off the main thread.
                Response response = client.newCall(request).execute();
                //img be Jump Location
                HttpUrl rUrl = response.request().url();
                response.close();
                Log.e("zmm","real:"+rUrl);
                if(rUrl != null){
                    String rurl = rUrl.toString();
                    // For example, a final URL ending "/files/report.pdf" gives "report.pdf", and
                    // a trailing slash gives an empty string.
                    fileName = rurl.substring(rurl.lastIndexOf("/")+1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("zmm","Get File Name:error"+e);
            }
        }
        Log.e("zmm","fileName--->"+fileName);
        return fileName;
    }
}
