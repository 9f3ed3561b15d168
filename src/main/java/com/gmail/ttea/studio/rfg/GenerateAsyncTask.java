package com.gmail.ttea.studio.rfg;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Creates one file per name in the picked folder, filled with random bytes. Returns the created
 * files, or null if anything threw or none were made.
 */
public class GenerateAsyncTask extends AsyncTask<HashMap<String, String>, String, ArrayList<DocumentFile>> {
    private final GenerateListener generateListener;
    private Context mContext;

    public GenerateAsyncTask(GenerateListener generateListener, Context context) {
        this.generateListener = generateListener;
        this.mContext = context;
    }

    /**
     * Allocates the whole count as one array, so callers keep numOfBytes within int range and
     * small; the loop below passes at most 4096.
     */
    public static void writeToFile(BufferedOutputStream bos, long numOfBytes) throws IOException {
        // Create array to hold the byte data
        byte data[] = new byte[(int) numOfBytes];

        // Generate and store random byte data to the array
        new Random().nextBytes(data);

        // Write the array to the stream
        bos.write(data);
    }

    @Override
    protected ArrayList<DocumentFile> doInBackground(HashMap<String, String>... hashMaps) {
        // Expects the size in bytes, the folder tree URI and the delete flag as strings, plus file
        // names under digit-only keys.
        HashMap<String, String> userInputHashMap = hashMaps[0];
        long userInputFileSize = Long.valueOf(userInputHashMap.get(RfgHelper.DATA_KEY_USER_INPUT_FILE_SIZE));
        Uri userInputOutFolderUri = Uri.parse(userInputHashMap.get(RfgHelper.DATA_KEY_USER_INPUT_OUTPUT_FOLDER));
        DocumentFile pickedDirFromUser = DocumentFile.fromTreeUri(mContext, userInputOutFolderUri);
        ArrayList<String> fileNamesList = new ArrayList<>();
        ArrayList<DocumentFile> docFilesList = new ArrayList<>();

        try {
            // Loop through hashmap to get all file names. Hashmap keys for file names starts from 0.
            for (String key : userInputHashMap.keySet()) {
                // Only digit-only keys are names, so every other key must contain a non-digit.
                // HashMap order means names are not visited in index order.
                if (TextUtils.isDigitsOnly(key)) {
                    fileNamesList.add(userInputHashMap.get(key));
                }
            }

            // Create files using file names
            int writtenCount = 0;
            for (String fileName : fileNamesList) {
                DocumentFile docFile = pickedDirFromUser.createFile("*/*", fileName);
                OutputStream os = mContext.getContentResolver().openOutputStream(docFile.getUri());
                BufferedOutputStream bos = new BufferedOutputStream(os);

                try {
                    // For big files, writing to a file is done in chunk (buffered) to resolve out of memory errors
                    long bufferSize = RfgHelper.BUFFER_SIZE_IN_BYTES;
                    if (userInputFileSize > bufferSize) {
                        // E.g. 10000 bytes gives 2 chunks of 4096 and a remainder of 1808.
                        long forLoopTimes = userInputFileSize / bufferSize;
                        long remainder = userInputFileSize % bufferSize;
                        for (int x = 0; x < forLoopTimes; x++) {
                            writeToFile(bos, bufferSize);
                        }
                        if (remainder > 0) {
                            writeToFile(bos, remainder);
                        }
                    } else {
                        writeToFile(bos, userInputFileSize);
                    }
                } finally {
                    // Closing, also when a write throws, flushes the buffered bytes into the
                    // document before it may be deleted below.
                    bos.close();
                }

                docFilesList.add(docFile);
                publishProgress(String.format(mContext.getString(R.string.tv_generate_in_progress), ++writtenCount, fileNamesList.size()));

                // With this flag the file is removed again, from the folder and from the result list.
                if (Boolean.valueOf(userInputHashMap.get(RfgHelper.DATA_KEY_USER_INPUT_DELETE_GENERATED_FILES))) {
                    docFile.delete();
                    docFilesList.remove(docFile);
                }
            }
        } catch (Exception e) {
            // Any failure discards the list; files written before it stay in the folder.
            return null;
        }

        // An empty list is reported the same way as a failure.
        if (!docFilesList.isEmpty()) {
            return docFilesList;
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<DocumentFile> docFileList) {
        generateListener.onGenerateComplete(docFileList);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        generateListener.onGenerateProgressUpdate(values[0]);
    }

    @Override
    protected void onPreExecute() {
        this.generateListener.onGenerateStart();
    }
}
