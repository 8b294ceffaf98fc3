package kr.co.sysavan.anicommon;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Raw Comparator over Camera.Size that sorts ascending by area and then by width. Equal sizes
 * compare as 0.
 */
final class SizeComparator
  implements Comparator
{
  final CameraPreview owner;
  
  SizeComparator(CameraPreview paramCameraPreview)
  {
    this.owner = paramCameraPreview;
  }
  
  private static int compareSizes(Camera.Size paramSize1, Camera.Size paramSize2)
  {
    int result = -1;
    if ((paramSize1.width == paramSize2.width) && (paramSize1.height == paramSize2.height)) {
      result = 0;
    } else {
      int i = paramSize1.width * paramSize1.height;
      int j = paramSize2.width * paramSize2.height;
      if (i >= j) {
        if (i > j) {
          result = 1;
        } else if (paramSize1.width >= paramSize2.width) {
          result = 1;
        }
      }
    }
    return result;
  }

  // orders by area, then by width
  @Override
  public final int compare(Object lhs, Object rhs)
  {
    int result = -1;
	  Camera.Size lhs1 = (android.hardware.Camera.Size) lhs  ;
	  Camera.Size rhs1 = (android.hardware.Camera.Size) rhs  ;
    if ((lhs1.width == rhs1.width) && (lhs1.height == rhs1.height)) {
      result = 0;
    } else {
      int i = lhs1.width * lhs1.height;
      int j = rhs1.width * rhs1.height;
      // For example, 640x480 and 800x384 both have area 307200, so 640x480 sorts first and
      // compares as -1.
      if ((i >= j) && ((i > j) || (lhs1.width >= rhs1.width))) {
        result = 1;
      }
    }
    return result;
  }
  
}
