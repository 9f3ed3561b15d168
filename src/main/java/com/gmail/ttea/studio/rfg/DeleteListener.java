/*
 * Callbacks around a delete run; a null message means no error occurred.
 */
package com.gmail.ttea.studio.rfg;

public interface DeleteListener {
    void onDeleteStart();

    void onDeleteComplete(String errorMsg);
}
