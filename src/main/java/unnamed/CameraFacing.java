/*
 * Names the two camera directions, front and back.
 */
package unnamed;

public enum CameraFacing {
   FRONT_CAMERA,
   BACK_CAMERA;
}
