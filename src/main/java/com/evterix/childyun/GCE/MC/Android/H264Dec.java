/*
 * Empty subclass of VView; PlayView calls InitDecoder and DecoderNal through it.
 */
package com.evterix.childyun.GCE.MC.Android;

import h264.com.VView;

public class H264Dec extends VView {

}
