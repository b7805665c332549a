package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priralor.di.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The stop screens' dialogs hand what the driver chose to their host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StopDialogsTest {

    public static class Host extends AppCompatActivity implements PalletDialogFragment.DialogActionListener, AddCommentDialog.CommentListener {
        final List<String> answers = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        public void onConfirm(String from) { answers.add("confirm " + from); }

        public void onCancel(String comingfrom) { answers.add("cancel " + comingfrom); }

        public void onConfirmWithCode(String from, String scanCode) { answers.add("code " + from + " " + scanCode); }

        public void onCommentAdded(String comment, String stopDetailId) { answers.add(stopDetailId + ": " + comment); }
    }

    private Host host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private <T extends DialogFragment> T show(T dialog, Bundle args) {
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private PalletDialogFragment pallet(String scanCode) {
        Bundle args = new Bundle();
        args.putString("Msg", "Pallet");
        args.putString("Error", "Scan the pallet?");
        args.putString("ComingFrom", "Scan");
        if (scanCode != null) {
            args.putString("SCANCODE", scanCode);
        }
        return show(new PalletDialogFragment(), args);
    }

    @Test
    public void palletAnswersReachTheHostWithTheScanCode() {
        PalletDialogFragment dialog = pallet("PAL-1");
        assertEquals("Pallet", ((TextView) dialog.rootView.findViewById(R.id.title)).getText().toString());
        dialog.rootView.findViewById(R.id.txt_yes).performClick();
        pallet(null).rootView.findViewById(R.id.txt_yes).performClick();
        pallet(null).rootView.findViewById(R.id.go_back).performClick();
        assertEquals(List.of("code Scan PAL-1", "confirm Scan", "cancel Scan"), host.answers);
    }

    @Test
    public void commentIsPassedOnWithItsStopDetailUnlessBlank() {
        List<String> comments = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("StopDetailId", "D-7");
        for (String typed : new String[] {"  ", "Left at the back door"}) {
            AddCommentDialog dialog = show(new AddCommentDialog((comment, id) -> comments.add(id + ": " + comment)), args);
            ((EditText) dialog.getView().findViewById(R.id.ed_comment_typing_dialog)).setText(typed);
            if (!typed.isBlank()) {
                assertEquals("479", ((TextView) dialog.getView().findViewById(R.id.tv_count_coment_dialog)).getText().toString());
            }
            dialog.getView().findViewById(R.id.tv_add_comment_btn_dialog).performClick();
        }
        assertEquals(List.of("D-7: Left at the back door"), comments);
    }

    @Test
    public void commentDialogOutlivesARotationAndReachesTheNewHost() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        Bundle args = new Bundle();
        args.putString("StopDetailId", "D-7");
        show(new AddCommentDialog(host), args);
        controller.recreate();
        ShadowLooper.idleMainLooper();
        AddCommentDialog dialog = (AddCommentDialog) controller.get().getSupportFragmentManager().findFragmentByTag("AddCommentDialog");
        ((EditText) dialog.getView().findViewById(R.id.ed_comment_typing_dialog)).setText("Ring twice");
        dialog.getView().findViewById(R.id.tv_add_comment_btn_dialog).performClick();
        assertEquals(List.of("D-7: Ring twice"), controller.get().answers);
    }

    @Test
    public void filterReportsTheCheckedCategoriesAndSwitches() {
        List<String> applied = new ArrayList<>();
        ArrayList<String> categories = new ArrayList<>(List.of("Frozen", "Dry"));
        FilterStopDialogFragment dialog = show(new FilterStopDialogFragment(categories, null, true,
                (selected, exception, pending, completed) -> applied.add(selected + " " + exception + pending + completed),
                false, true, true), new Bundle());
        TextView clear = dialog.getView().findViewById(R.id.tv_clear_title);
        assertEquals(host.getString(R.string.select_all_category), clear.getText().toString());
        clear.performClick();
        assertEquals(host.getString(R.string.clear_all_category), clear.getText().toString());
        RecyclerView list = dialog.getView().findViewById(R.id.rv_category_list);
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        assertTrue(list.getChildCount() > 0);
        dialog.getView().findViewById(R.id.btn_apply).performClick();
        assertEquals(List.of("[Frozen, Dry] truefalsetrue"), applied);
    }

    @Test
    public void filterOutlivesARotationAndClosesOnApply() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        show(new FilterStopDialogFragment(new ArrayList<>(List.of("Frozen")), null, false,
                (selected, exception, pending, completed) -> { }, false, false, true), new Bundle());
        controller.recreate();
        ShadowLooper.idleMainLooper();
        FilterStopDialogFragment dialog = (FilterStopDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("FilterStopDialogFragment");
        dialog.getView().findViewById(R.id.btn_apply).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("FilterStopDialogFragment"));
    }
}
