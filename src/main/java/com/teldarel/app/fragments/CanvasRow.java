/*
 * A list row for the user's canvas entry. It formats its text into a string resource for the first
 * line, hides the second line and shows a fixed icon. It reports VIEW_CANVAS as its type so the
 * adapter reuses its view only for rows of the same type.
 */
package com.teldarel.app.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.app.App;
import com.teldarel.app.R;
import com.teldarel.app.profile.items.ListItem;

final class CanvasRow implements ListItem {

  public static final CanvasRow create() {
    return new CanvasRow();
  }

  private CharSequence text;

  private CanvasRow() {
    // do nothing
  }

  @Override public int getItemType() {
    return RowType.VIEW_CANVAS.ordinal();
  }

  public CanvasRow setText(CharSequence text) {
    this.text = text;
    return this;
  }

  @Override public boolean isEnabled() {
    return true;
  }

  /**
   * Reuses convertView when given; otherwise inflates the row layout without attaching it, because
   * the list attaches the returned view itself.
   */
  @Override public View getView(final LayoutInflater inflater, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.list_item_profile_row, parent, false);
    }
    TextView text1 = (TextView) view.findViewById(android.R.id.text1);
    TextView text2 = (TextView) view.findViewById(android.R.id.text2);
    ImageView icon = (ImageView) view.findViewById(android.R.id.icon);

    text1.setText(App.getInstance().getString(R.string.view_profile_canvas_format, text));
    // INVISIBLE rather than GONE keeps the second line's space, so this row lines up with two-line
    // rows.
    text2.setVisibility(View.INVISIBLE);
    icon.setImageResource(R.drawable.home_my_canvas);

    return view;
  }
}
