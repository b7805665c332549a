/*
 * Lets Glide load an asset by its path as a stream. Glide's asset fetcher calls loadResource,
 * which opens the path through AssetManager, and later passes the stream to close.
 */
package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.data.AssetPathFetcher;

public class  AssetStreamFetcher extends AssetPathFetcher<InputStream> {
   public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
      super(assetManager, assetPath);
    }

    @Override
    public InputStream loadResource(AssetManager assetManager, String assetPath) throws IOException {
        return assetManager.open(assetPath);
    }

    @Override
    public void close(InputStream data) throws IOException {
        data.close();
    }

    /**
     * Tells Glide that the fetched data is an InputStream, which it uses to pick matching
     * decoders.
     */
    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
