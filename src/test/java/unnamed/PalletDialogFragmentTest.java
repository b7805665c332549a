package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.priralor.di.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The pallet yes/no dialog reports the answer, with its scan code when it has one, to its host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PalletDialogFragmentTest {

    public static class Host extends AppCompatActivity implements PalletDialogFragment.DialogActionListener {
        final List<String> answers = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        public void onConfirm(String from) { answers.add("confirm " + from); }

        public void onCancel2(String comingfrom) { answers.add("cancel " + comingfrom); }

        public void onConfirmWithCode(String from, String scanCode) { answers.add("code " + from + " " + scanCode); }
    }

    private PalletDialogFragment show(Host host, String scanCode) {
        PalletDialogFragment dialog = new PalletDialogFragment();
        Bundle args = new Bundle();
        args.putString("Msg", "Pallet");
        args.putString("Error", "Scan the pallet?");
        args.putString("ComingFrom", "Scan");
        if (scanCode != null) {
            args.putString("SCANCODE", scanCode);
        }
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "pallet");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void answersReachTheHostWithTheScanCode() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PalletDialogFragment dialog = show(host, "PAL-1");
        assertEquals("Pallet", ((TextView) dialog.rootView.findViewById(R.id.title)).getText().toString());
        dialog.rootView.findViewById(R.id.txt_yes).performClick();
        show(host, null).rootView.findViewById(R.id.txt_yes).performClick();
        show(host, null).rootView.findViewById(R.id.go_back).performClick();
        assertEquals(List.of("code Scan PAL-1", "confirm Scan", "cancel Scan"), host.answers);
    }
}
