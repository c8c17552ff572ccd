package pt.dorririx.zsposmobile.activities.settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the settings screens. The settings activity draws edge to edge, so the preference list
 * keeps its last rows clear of the navigation bar and display cutouts by padding itself with the
 * insets instead of being laid out under them.
 */
public abstract class EdgeToEdgePreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView list = getListView();
        final int left = list.getPaddingLeft();
        final int right = list.getPaddingRight();
        final int bottom = list.getPaddingBottom();
        list.setClipToPadding(false);
        ViewCompat.setOnApplyWindowInsetsListener(list, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(left + insets.left, v.getPaddingTop(), right + insets.right, bottom + insets.bottom);
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(list);
    }
}
