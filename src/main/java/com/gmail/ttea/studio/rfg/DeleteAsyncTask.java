/*
 * Deletes a batch of picked documents off the main thread and reports through a DeleteListener.
 * onDeleteStart runs before the work, and each map value is deleted in the background.
 * onDeleteComplete then receives null on success, or a generic error text if any deletion threw.
 * The context is held weakly so the task does not keep it from being collected.
 */
package com.gmail.ttea.studio.rfg;

import android.content.Context;
import android.os.AsyncTask;

import androidx.documentfile.provider.DocumentFile;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DeleteAsyncTask extends AsyncTask<HashMap<Integer, DocumentFile>, Void, String> {
    private final DeleteListener deleteListener;
    private WeakReference<Context> contextRef;

    public DeleteAsyncTask(DeleteListener deleteListener, Context context) {
        this.deleteListener = deleteListener;
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected String doInBackground(HashMap<Integer, DocumentFile>... hashMaps) {
        HashMap<Integer, DocumentFile> hashMap = hashMaps[0];

        try {
            for (Integer key : hashMap.keySet()) {
                DocumentFile docFile = hashMap.get(key);
                docFile.delete();
            }
        } catch (Exception e) {
            return contextRef.get().getString(R.string.err_msg_generic);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String errorMsg) {
        deleteListener.onDeleteComplete(errorMsg);
    }

    @Override
    protected void onPreExecute() {
        this.deleteListener.onDeleteStart();
    }
}
