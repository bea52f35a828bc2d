/* Stand-in for ExoPlayer 2.9-2.11 (not served): TransferListener (a type the data source factories accept). */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
