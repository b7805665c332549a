/*
 * Provides open, close and data-class hooks that turn a content Uri into a read-only
 * ParcelFileDescriptor, using the resolver and Uri passed up to the C3 base.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Fetches an {@link android.os.ParcelFileDescriptor ParcelFileDescriptor} for a given {@link Uri}.
 */
public class ParcelFileDescriptorDataFetcher
    extends C3 {

  public ParcelFileDescriptorDataFetcher(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override
  public void close2(Object data) throws IOException {
    ((ParcelFileDescriptor) data).close();
  }

  @Override
  public Object openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    // Mode "r" opens the descriptor for reading only.
    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
    // A null descriptor from the resolver becomes a FileNotFoundException that names the Uri, so
    // callers see a single failure type.
    if (assetFileDescriptor == null) {
      throw new FileNotFoundException(StringHelpers.concatUri("FileDescriptor is null for: ", uri));
    }
    // Only the inner ParcelFileDescriptor is returned; close2 later closes it.
    return assetFileDescriptor.getParcelFileDescriptor();
  }

  @NonNull
  @Override
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }
}
