/*
 * Callbacks for the start, per-index progress and error-carrying end of file generation.
 */
package com.gmail.ttea.studio.rfg;

public interface GenerateFileListener {
    void onGenerateFileStart();

    void onGenerateFileProgressUpdate(int fileNameIndexEx);

    void onGenerateFileComplete(String errorMsg);
}
