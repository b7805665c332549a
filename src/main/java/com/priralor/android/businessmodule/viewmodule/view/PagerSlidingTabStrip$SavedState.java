package com.priralor.android.businessmodule.viewmodule.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.ConstructorTag;

/**
 * Saved state that holds only currentPosition. The parcel constructor must read fields in the same
 * order writeToParcel writes them, after the superclass state.
 */
public class PagerSlidingTabStrip$SavedState extends View.BaseSavedState {
  public int currentPosition;

  public static final Parcelable.Creator<PagerSlidingTabStrip$SavedState> CREATOR = new Parcelable.Creator<PagerSlidingTabStrip$SavedState>() {
    @Override
    public PagerSlidingTabStrip$SavedState createFromParcel(Parcel in) {
      return new PagerSlidingTabStrip$SavedState(in, null);
    }

    @Override
    public PagerSlidingTabStrip$SavedState[] newArray(int size) {
      return new PagerSlidingTabStrip$SavedState[size];
    }
  };

  public PagerSlidingTabStrip$SavedState(Parcel in, ConstructorTag tag) {
    super(in);
    currentPosition = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(currentPosition);
  }
}
