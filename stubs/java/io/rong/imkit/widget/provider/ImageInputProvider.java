/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.widget.provider.ImageInputProvider): the
 * "send a picture from the album" extension.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
