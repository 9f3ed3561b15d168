/*
 * Receives GenerateAsyncTask's start, progress text and resulting documents, which are null when
 * none remain or an error occurred.
 */
package com.gmail.ttea.studio.rfg;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;

public interface GenerateListener {
    void onGenerateStart();

    void onGenerateProgressUpdate(String progressMsg);

    void onGenerateComplete(ArrayList<DocumentFile> docFileList);
}
