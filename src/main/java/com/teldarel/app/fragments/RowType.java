package com.teldarel.app.fragments;

/**
 * Row kinds whose ordinals serve as list view types. Adding or reordering constants changes those
 * numbers and the view type count.
 */
public enum RowType {
  VIEW_CANVAS,
  HEADER,
  CONTENT
}
