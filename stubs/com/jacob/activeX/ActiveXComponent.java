/*
 * Stand-in for JACOB's com.jacob.activeX.ActiveXComponent: creates the stand-in COM server's
 * object for a ProgID (see com.jacob.com.Dispatch).
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;

public class ActiveXComponent extends Dispatch {

    public ActiveXComponent(String programId) {
        super(programId);
    }
}
