/*
 * Shows a document's image full screen, finding the file through the document record whose file
 * GUID arrives in the intent. onCreate looks up the document by GUID and picks the folder from its
 * disposition type. It then decodes the file while holding the file lock for that path and shows
 * the bitmap. When the screen was not opened view-only and a document was found, leaving it marks
 * the document visited and processed through updateDocument.
 */
package com.priralor.di.android.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.di.android.R;

import java.io.File;

import unnamed.AppLogger;
import unnamed.DIBaseActivity;
import unnamed.AndroidUtility;
import unnamed.StopManager;

public class ImageViewerActivity extends DIBaseActivity {

    public ImageView imageView;
    public Toolbar toolbar;
    public String filePath;
    public String fileGuid = null;
    public Document document;
    public boolean viewOnly;
    public String dispositionType;
    public static AppLogger activityLogger = new AppLogger(ImageViewerActivity.class);
    /**
     * Supplies the file lock that is held, keyed by the file's absolute path, while the image file
     * is decoded.
     */
    public StopManager fileHelper;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_image_view);
        fileHelper = getDeliverItApp().getFeedbackReporter();
        toolbar = findViewById(R.id.toolbar);
        imageView = findViewById(R.id.doc_imageview);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.White));
        } else {
            getSupportActionBar().hide();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fileGuid = bundle.getString("FILE_GUID");
            filePath = bundle.getString("FILE_PATH");
            // Defaults to false, so a launch without this extra lets the back press update the
            // document.
            viewOnly = bundle.getBoolean("isViewOnly", false);
        }

        // A failed or empty GUID lookup leaves document null, so no image is shown and
        // onBackPressed updates nothing.
        if (fileGuid != null) {
            Document document = null;
            try {
                document = getDatabaseHelper().getDocumentDao().getDocumentFromFileGUID(fileGuid);
            } catch (Exception e) {
                document = null;
                logger.logger.info(e.toString());
            }
            this.document = document;
        }

        // The path choice below uses the disposition type. Disposition "11" files are read from
        // captureddocs and all others from downloads/didocs.
        if (document != null) {
            if (document.getDocumentType() != null) {
                document.getDocumentType();
            }
            // If the document has no disposition type, dispositionType stays null and the file is
            // read from downloads/didocs.
            if (document.getDispositionType() != null) {
                dispositionType = document.getDispositionType();
            }

            File docFile = DIBaseActivity.resolveAppFile(
              this,
              ("11".equalsIgnoreCase(dispositionType))
                ? "captureddocs"
                : "downloads/didocs",
              AndroidUtility.getDocumentFileName(document));

            activityLogger.logger.info("docFile.length():"+docFile.length());
            activityLogger.logger.info("docFile.getAbsolutePath():"+docFile.getAbsolutePath());
            // The lock is taken before the decode and released after it; BitmapFactory.decodeFile
            // returns null for a missing or undecodable file, which leaves the view empty.
            fileHelper.getFileLock().lock(docFile.getAbsolutePath());
            Bitmap bitmap = BitmapFactory.decodeFile(docFile.getAbsolutePath());
            fileHelper.getFileLock().unlock(docFile.getAbsolutePath());
            // filePath from the extras is only logged; the file actually shown comes from the
            // document record.
            activityLogger.logger.info("imagePath:"+filePath);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty_menu_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so the visited and processed flags are written while the
        // activity finishes; view-only launches and unknown documents are left unchanged.
        if (!viewOnly && document != null) {
            document.setIsVisited(1);
            document.setIsProcessed(1);
            updateDocument(document);
        }
    }
}
