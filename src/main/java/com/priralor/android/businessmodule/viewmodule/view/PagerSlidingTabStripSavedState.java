/*
 * Parcelable view state that carries currentPosition after the superclass state; CREATOR rebuilds
 * it with a null tag.
 */
package com.priralor.android.businessmodule.viewmodule.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import unnamed.ConstructorTag;

public class PagerSlidingTabStripSavedState extends View.BaseSavedState {
  public int currentPosition;

  public static final Parcelable.Creator<PagerSlidingTabStripSavedState> CREATOR = new Parcelable.Creator<PagerSlidingTabStripSavedState>() {
    @Override
    public PagerSlidingTabStripSavedState createFromParcel(Parcel in) {
      // The constructor does not read the tag, so null is passed.
      return new PagerSlidingTabStripSavedState(in, null);
    }

    @Override
    public PagerSlidingTabStripSavedState[] newArray(int size) {
      return new PagerSlidingTabStripSavedState[size];
    }
  };

  public PagerSlidingTabStripSavedState(Parcel in, ConstructorTag tag) {
    super(in);
    // Must read in the order writeToParcel writes: superclass state first, then currentPosition.
    currentPosition = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(currentPosition);
  }
}
