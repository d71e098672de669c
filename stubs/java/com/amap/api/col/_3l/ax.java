// Stand-in for com.amap.api.col._3l.ax, an internal (obfuscated) callback type of the AMap SDK that the
// library copy TaskBase names as a field type; nothing calls it.
package com.amap.api.col._3l;

public interface ax {
}
