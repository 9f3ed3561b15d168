// Part of the document storage stand-in: Robolectric hands DocumentFile's five-argument queries
// straight to DocumentsProvider, where that query is final and refuses; this shadow passes them to
// the provider's own query(uri, projection, Bundle, CancellationSignal) as the system would.
package storage;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DocumentsProvider.class)
public class ShadowDocumentsProvider {
    @RealObject
    private DocumentsProvider realProvider;

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, its arguments and the sort order are dropped rather than packed into the
        // Bundle.
        return realProvider.query(uri, projection, (Bundle) null, (CancellationSignal) null);
    }
}
