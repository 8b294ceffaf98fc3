/*
 * CameraPreview.chooseOptimalSizes sorts both size lists with this comparator, so later entries in
 * those lists are larger.
 */
package kr.co.sysavan.anicommon;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Comparator over Camera.Size that sorts ascending by area and then by width. Equal sizes
 * compare as 0.
 */
final class SizeComparator
  implements Comparator<Camera.Size>
{
  final CameraPreview owner;
  
  SizeComparator(CameraPreview owner)
  {
    this.owner = owner;
  }
  
  /**
   * Gives the same ordering as compare, written as nested conditions.
   */
  private static int compareSizes(Camera.Size lhs, Camera.Size rhs)
  {
    int result = -1;
    // Matching width and height return 0 before any areas are compared.
    if ((lhs.width == rhs.width) && (lhs.height == rhs.height)) {
      result = 0;
    } else {
      int lhsArea = lhs.width * lhs.height;
      int rhsArea = rhs.width * rhs.height;
      if (lhsArea >= rhsArea) {
        if (lhsArea > rhsArea) {
          result = 1;
        } else if (lhs.width >= rhs.width) {
          result = 1;
        }
      }
    }
    return result;
  }

  // orders by area, then by width
  @Override
  public final int compare(Camera.Size lhs, Camera.Size rhs)
  {
    int result = -1;
    if ((lhs.width == rhs.width) && (lhs.height == rhs.height)) {
      result = 0;
    } else {
      int lhsArea = lhs.width * lhs.height;
      int rhsArea = rhs.width * rhs.height;
      // Example: 640x480 against 800x600 compares areas 307200 and 480000 and returns -1. With
      // equal areas, such as 1200x400 and 800x600, the wider size sorts later.
      if ((lhsArea >= rhsArea) && ((lhsArea > rhsArea) || (lhs.width >= rhs.width))) {
        result = 1;
      }
    }
    return result;
  }
  
}
