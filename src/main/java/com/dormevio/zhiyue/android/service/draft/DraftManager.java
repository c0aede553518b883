/*
 * Has no members; ZhiyueApplication creates a new one on each getDraftManager call.
 */
package com.dormevio.zhiyue.android.service.draft;

public class DraftManager {
}
