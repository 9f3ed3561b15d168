package com.gmail.ttea.studio.rfg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for the Random File Generator app
 */
public class RfgHelper {

    public static final String DATA_KEY = "data_key";
    public static final int FILE_COUNT_MIN = 1;
    /**
     * FILE_COUNT_MAX stays within the four digits padded by getFileNames.
     */
    public static final int FILE_COUNT_MAX = 9999;
    public static final int FILE_SIZE_MIN = 1;
    public static final int FILE_SIZE_MAX = 1024;
    public static final String DATA_KEY_SUCCESS = "data_key_success";
    public static final String DATA_KEY_RESULT_MSG = "data_key_result_msg";
    public static final String DATA_KEY_USER_INPUT_OUTPUT_FOLDER =
            "data_key_user_input_output_folder";
    public static final String DATA_KEY_USER_INPUT_FILE_SIZE = "data_key_user_input_file_size";
    public static final String DATA_KEY_USER_INPUT_DELETE_GENERATED_FILES =
            "data_key_user_input_delete_generated_files";
    /**
     * The two request codes must differ; openFileExplorer branches on them.
     */
    public static final int REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE = 1338;
    public static final int REQUEST_CODE_OPEN_DIR = 1339;
    public static final int BUFFER_SIZE_IN_BYTES = 4096;

    /**
     * Displays a long duration Toast message in the center of the screen.
     */
    public static void displayToastMessage(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Get unique file names list
     *
     * @param fileCount Number of files names to be generated
     * @return Unique file names list
     */
    public static List<String> getFileNames(int fileCount) {
        // initialize a list to save the file names
        List<String> fileNames = new ArrayList<>();

        // generate file names and save in list
        for (int count = 0; count < fileCount; count++) {
            // For count 7 this gives random0007.<millis>.txt. The index keeps names distinct
            // within one call; the timestamp separates names across calls.
            String fileName =
                    "random"
                            + String.format("%04d", count)
                            + "."
                            + System.currentTimeMillis()
                            + ".txt";
            fileNames.add(fileName);
        }

        return fileNames;
    }

    /**
     * Get readable file size from file bytes size
     *
     * @param fileSizeInBytes File size in bytes
     * @return Readable file size
     */
    public static String getReadableFileSize(long fileSizeInBytes) {
        // Thresholds are powers of 1024. "#.##" rounds to at most two decimals and drops trailing
        // zeros: 1536 gives "1.5 KB", 1048576 gives "1 MB", 1023 gives "1023 bytes".
        String fileSize = String.valueOf(fileSizeInBytes);
        DecimalFormat fileSizeDecimalFormat = new DecimalFormat("#.##");

        if (fileSizeInBytes >= 1073741824) {
            fileSize = fileSizeDecimalFormat.format(fileSizeInBytes / 1073741824.0) + " GB";
        } else if (fileSizeInBytes >= 1048576) {
            fileSize = fileSizeDecimalFormat.format(fileSizeInBytes / 1048576.0) + " MB";
        } else if (fileSizeInBytes >= 1024) {
            fileSize = fileSizeDecimalFormat.format(fileSizeInBytes / 1024.0) + " KB";
        } else {
            fileSize += " bytes";
        }

        return fileSize;
    }

    /**
     * Get total size of document files based on their uris.
     *
     * @param context Context
     * @param uris    Document files uris
     * @return Total size of document files
     */
    public static long getUrisTotalSize(Context context, ArrayList<Uri> uris) {
        long totalSizeInBytes = 0;

        // Any failure resets the total to 0 instead of returning a partial sum.
        try {
            DocumentFile documentFile;

            for (Uri uri : uris) {
                documentFile = DocumentFile.fromSingleUri(context, uri);
                totalSizeInBytes += documentFile.length();
            }
        } catch (Exception e) {
            totalSizeInBytes = 0;
        }

        return totalSizeInBytes;
    }

    /**
     * Open internal storage of the device to get user selection
     *
     * @param activity    The activity from where the method is called
     * @param requestCode The request code received from the activity
     */
    public static void openFileExplorer(final Activity activity, int requestCode) {
        Intent intent;

        // open folder selection window
        if (REQUEST_CODE_OPEN_DIR == requestCode) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        }
        // open file selection window for multiple files selection
        else if (REQUEST_CODE_OPEN_FILE_ALLOW_MULTIPLE == requestCode) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        } else {
            // Any other request code returns without starting anything.
            return;
        }

        // Applied to both pickers; limits them to content on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // The chosen folder or files come back in the activity's onActivityResult with this
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
