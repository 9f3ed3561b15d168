// Stand-in for the device's document storage: a DocumentsProvider backed by a real folder on disk
// (files/picked in the app's data folder). Tests and tries register it and hand back treeUri() as
// the folder picker's answer. Only the calls the app's DocumentFile use reaches are served.
package storage;

import android.Manifest;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Document ids are paths below the app's files folder: "picked", "picked/name". */
public class FolderDocumentsProvider extends DocumentsProvider {
    public static final String AUTHORITY = "storage.documents";
    public File root;

    /** Registers the provider with Robolectric as the system would, with its manifest settings. */
    public static FolderDocumentsProvider register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        return Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info).get();
    }

    /** What the folder picker answers when the user picks the folder. */
    public Uri treeUri() {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, root.getName());
    }

    private File file(String documentId) {
        return new File(getContext().getFilesDir(), documentId);
    }

    @Override
    public boolean onCreate() {
        root = file("picked");
        return root.mkdirs() || root.isDirectory();
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // Throws, where a real provider lists its storage roots.
        throw new UnsupportedOperationException("not reached by the app");
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        throw new UnsupportedOperationException("not reached by the app");
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        File file = file(documentId);
        MatrixCursor cursor = new MatrixCursor(projection);
        // A missing document gives an empty cursor here, where the device's storage provider
        // throws FileNotFoundException.
        if (!file.exists()) {
            return cursor;
        }
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, documentId);
        row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
        // No flags column is filled, so rows claim no write, delete or rename support, unlike the
        // device's storage provider.
        row.add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
        row.add(Document.COLUMN_SIZE, file.length());
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        return cursor;
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        // The MIME type is ignored and an existing name fails, where the device's storage provider
        // makes a unique name.
        String documentId = parentDocumentId + "/" + displayName;
        File file = file(documentId);
        try {
            if (file.createNewFile()) {
                return documentId;
            }
        } catch (IOException e) {
            // reported below
        }
        throw new FileNotFoundException("cannot create " + file);
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId + "/");
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        if (!file(documentId).delete()) {
            throw new FileNotFoundException("cannot delete " + documentId);
        }
    }
}
