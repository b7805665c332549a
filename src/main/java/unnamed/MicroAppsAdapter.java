/*
 * Shows one grid cell per micro app: the app's title, and an icon read from that app's downloaded
 * folder. Tapping the icon opens the app's local html/index.html in a form activity. Binding works
 * out the app folder and archive path once, and the click handler captures them. If form
 * permissions are missing, the handler asks for them through a FormPermissionCallback that carries
 * the same values, instead of starting the activity. The adapter reads the list it was given
 * directly, so that list's size and order set the positions.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.BaseContainerActivity;
import com.priralor.di.android.activities.CommonFormHtmlActivity;

import java.io.File;
import java.util.List;

public class MicroAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static AppLogger LOG = new AppLogger(MicroAppsAdapter.class);
    public List<MicroApp> microApps;
    public BaseContainerActivity activity;
    public String companyCode;
    public Integer targetId;

    public MicroAppsAdapter(BaseContainerActivity activity, List<MicroApp> microApps, String companyCode, String appServiceUrl, Integer targetId) {
        this.activity = activity;
        this.microApps = microApps;
        this.companyCode = companyCode;
        this.targetId = targetId;
    }

    @Override
    public int getItemCount() {
        return microApps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        MicroApp app = microApps.get(position);

        final MicroAppViewHolder itemController = (MicroAppViewHolder) holder;


        // Each app's files sit under downloads/<companyCode>/microapps/<appUUID>, resolved through
        // FileStorage, where MicroAppDownloadTask2 puts them.
        final String appDir = new FileStorage(activity).getSubFolderPath(String.format("downloads/%s/microapps/%s", companyCode, app.getAppUUID()));
        final String title = app.getAppTitle();
        final String appUuid = app.getAppUUID();
        final String appArchiveURL = app.getAppArchiveURL();
        final String appZipPath = StringHelpers.concat(appDir, appArchiveURL.substring((appArchiveURL.lastIndexOf(File.separator)),appArchiveURL.length()));
        itemController.title.setText(title);
        // createFromPath yields null when launcher.png is absent or cannot be decoded, and then
        // the system gallery thumbnail is shown instead.
        final Drawable iconDrawable = Drawable.createFromPath(String.format("%s/%s", appDir, "launcher.png"));
        itemController.icon.setImageDrawable(iconDrawable == null ? ContextCompat.getDrawable(activity, android.R.drawable.gallery_thumb) : iconDrawable);
        itemController.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String indexPath = String.format("%s/html/index.html",appDir);
                // The logged position is one-based, so the first cell logs 1.
                LOG.logger.info(StringHelpers.newBuilderOf("opening microappHtML: Clicked on App:")
                        .append(position + 1).append("&& Its index file path:")
                        .toString());
                final Uri indexUri = Uri.fromFile(new File(indexPath));
                // The activity starts only when every form permission is already held; otherwise
                // nothing opens until the permission callback runs.
                if(DialogUtils.hasPermissions(activity, DialogUtils.getFormPermissions())){
                    Intent intent = new Intent(activity, CommonFormHtmlActivity.class);
                    intent.putExtra("FormType", 1);
                    intent.putExtra("formAppDirectoryPath",appDir);
                    intent.putExtra("formAppZipPaath",appZipPath);
                    intent.putExtra("FormGuid",appUuid);
                    intent.putExtra("FormUrl",indexUri.toString());
                    intent.putExtra("TargetId", targetId);
                    activity.startActivity(intent);
                }else{
                    // The callback gets the adapter plus the same folder, zip path, UUID and index
                    // URI that the intent extras would have carried.
                    DialogUtils.requestPermissions(activity, new FormPermissionCallback(MicroAppsAdapter.this,appDir,appZipPath,appUuid,indexUri),
                            DialogUtils.getFormPermissions());
                }


            }
        });
        LOG.logger.info(StringHelpers.concatInt("Position:", position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.ui_micro_app_item_view, parent, false);
        return new MicroAppViewHolder(itemView);
    }

    public class MicroAppViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public MicroAppViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.microapp_title);
            icon = itemView.findViewById(R.id.microapp_icon);
        }

    }
}
