/*
 * Generic DialogTask subclass that adds no members, so it behaves exactly like DialogTask.
 */
package app.main;

import app.dialog.DialogTask;

public class ParamResultTask<Param, Result> extends DialogTask<Param, Result> {
}
