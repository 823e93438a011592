/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.widget.provider.CameraInputProvider): the
 * "take and send a photo" extension.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
