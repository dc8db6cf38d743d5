// Stand-in for the Umeng update SDK: the update found by a check (never any here).
package com.umeng.update;

public class UpdateResponse {
}
