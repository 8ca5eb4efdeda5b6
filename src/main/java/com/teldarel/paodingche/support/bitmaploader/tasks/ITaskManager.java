/*
 * Declares how work tasks are added, counted by id, and removed one id at a time or all at once.
 */
package com.teldarel.paodingche.support.bitmaploader.tasks;

public interface ITaskManager {

    public void addTask(WorkTask task);

    public void removeTask(String id, boolean addback);

    public int getTaskCount(String id);

    public void removeAllTask(boolean addback);

}
