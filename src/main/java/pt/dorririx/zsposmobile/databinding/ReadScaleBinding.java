/*
 * Holds the views of the read_scale layout: a title TextView and a LinearProgressIndicator under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind resolves both children
 * by id and throws with the missing view's resource name if either one is absent.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import pt.dorririx.zsposmobile.R;

public final class ReadScaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView logintitle;

  /**
   * LinearProgressIndicator comes from the Material Components library, so the layout must be
   * inflated with that library present.
   */
  @NonNull
  public final LinearProgressIndicator progress;

  private ReadScaleBinding(@NonNull LinearLayout rootView, @NonNull TextView logintitle,
      @NonNull LinearProgressIndicator progress) {
    this.rootView = rootView;
    this.logintitle = logintitle;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only; when attachToParent is true it must be non-null,
    // since addView runs on it.
    View root = inflater.inflate(R.layout.read_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadScaleBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // logintitle is looked up before progress, so on a break id holds the first one not found. For
    // example, it holds R.id.progress when only the title exists.
    missingId: {
      id = R.id.logintitle;
      TextView logintitle = ViewBindings.findChildViewById(rootView, id);
      if (logintitle == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      return new ReadScaleBinding((LinearLayout) rootView, logintitle, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException, so callers that catch it cannot tell a missing view
    // from other null failures except by the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
