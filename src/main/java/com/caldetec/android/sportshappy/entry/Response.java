/*
 * A reply that holds only the msg envelope.
 */
package com.caldetec.android.sportshappy.entry;

public class Response extends BaseBean {
}
