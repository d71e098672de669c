/*
 * Base for tasks that carry an int type, stored in priority and read back through getType, plus a
 * callback object; isSameType compares two tasks by that int.
 */
package unnamed;

public abstract class TaskBase implements Task {
    public com.amap.api.col._3l.ax callback;
    public int priority;

    public TaskBase(int type, com.amap.api.col._3l.ax callback) {
        this.priority = type;
        this.callback = callback;
    }

    /**
     * Each lifecycle hook evaluates getType and the class name and keeps neither; the hooks are
     * not final, so subclasses can override them.
     */
    public void onStart() {
        getType();
        this.getClass().toString();
    }

    public void onProgress(int n) {
        getType();
        this.getClass().toString();
    }

    public final boolean isSameType(TaskBase fileTask) {
        return fileTask.getType() == getType();
    }

    public final int getType() {
        return priority;
    }

    /**
     * Reads both types and both class names and returns nothing, so a call has no visible effect.
     */
    public final void compareWith(TaskBase fileTask) {
        getType();
        fileTask.getType();
        this.getClass().toString();
        fileTask.getClass().toString();
    }

    public void onPause() {
        getType();
        this.getClass().toString();
    }

    public void onResume() {
        getType();
        this.getClass().toString();
    }

    public void onStop() {
        getType();
        this.getClass().toString();
    }

    public void onFinish() {
        getType();
        this.getClass().toString();
    }

    public void onCancel() {
        getType();
        this.getClass().toString();
    }
}
