/*
 * Two callbacks, each taking a permission list and tip text; the second adds a do-not-ask-again
 * flag and a Context.
 */
package com.belrovio.util.permissionImpl;

import android.content.Context;

import java.util.List;

public interface IPermissonImpl {

    void hasPermissions(List<String> permissions, boolean isAll, String tipdata);

    void noPermission(List<String> permissions,boolean isDoNotAskAgain, String tipdata, Context context);

}
