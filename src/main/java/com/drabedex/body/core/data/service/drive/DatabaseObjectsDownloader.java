/*
 * Downloads remote objects from Google Drive in parallel, turns each into a table object, and
 * hands the results back one at a time in list order. fillQueue submits Request tasks to a
 * three-thread pool. Each Request finds its Drive file, reads it, and deserializes the JSON,
 * storing any exception in its Result. When a request finishes, it moves every completed request
 * at the head of requestQueue into resultQueue and wakes the thread waiting in next(). next()
 * returns null once every object has been handed out.
 */
package com.drabedex.body.core.data.service.drive;

import com.drabedex.database.DatabaseObject;
import com.drabedex.database.Table;
import com.drabedex.drive.DriveFile;
import com.drabedex.drive.GoogleDriveClient;
import com.drabedex.sportstracker.core.synchronize.google.state.ObjectState;
import com.drabedex.sportstracker.core.synchronize.google.state.RemoteUnsyncObjects;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DatabaseObjectsDownloader
{
/**
 * Monitor that next() waits on and that request threads notify when results become available.
 */
public final Object lock = new Object();
public GoogleDriveClient googleDriveClient;
public ObjectDeserializer objectDeserializer;
public Table<DatabaseObject> table;
public final List<ObjectState> objectStates;
/**
 * Lazily built map from file name to Drive file, shared by all request threads.
 */
public HashMap<String, DriveFile> filesMap;
public int runningRequests = 0;
/**
 * Three fixed threads with an unbounded task queue; fillQueue caps queued requests plus
 * undelivered results at three.
 */
public ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
public ConcurrentLinkedQueue<Result> resultQueue = new ConcurrentLinkedQueue<Result>();
// Requests in submission order; results are moved to resultQueue in the same order
public ConcurrentLinkedQueue<Request> requestQueue = new ConcurrentLinkedQueue<Request>();
public DatabaseObjectsDownloader(
        GoogleDriveClient googleDriveClient,
        ObjectDeserializer objectDeserializer,
        RemoteUnsyncObjects remoteUnsyncObjects,
        Table<DatabaseObject> table)
{
    this.googleDriveClient = googleDriveClient;
    this.objectDeserializer = objectDeserializer;
    this.table = table;
    objectStates = remoteUnsyncObjects.getObjects();
}

/**
 * Index of the next object in objectStates to submit; only fillQueue advances it.
 */
public volatile int position = 0;

/**
 * Submits requests until pending requests plus undelivered results total three. For example, with
 * one result waiting and one request running, it submits one more; it stops early when objects run
 * out.
 */
public final void fillQueue()
{
    while ((resultQueue.size() + requestQueue.size()) < 3)
    {
        if (position < objectStates.size())
        {
            ObjectState objectState = objectStates.get(position);
            position += 1;
            Request request = new Request(objectState);
            requestQueue.add(request);
            executor.submit(request);
        }
        else
        {
            break;
        }
    }
}

/**
 * Returns null when no file has that name. With eleven or more objects it uses the shared name
 * map; otherwise it makes one Drive lookup per object.
 */
public final DriveFile findFile(ObjectState objectState) throws IOException
{
    // For many objects, list all files once instead of querying each one
    if (objectStates.size() > 10)
    {
        if (filesMap == null)
        {
            loadFilesMap();
        }

        return filesMap.get(objectState.fileName);
    }
    else
    {
        return googleDriveClient.findFile(objectState.fileName);
    }
}

/**
 * Synchronized so concurrent requests build the map only once. The inner null check covers threads
 * that waited while another thread built it. If two Drive files share a name, the last one listed
 * wins.
 */
public final synchronized void loadFilesMap() throws IOException
{
    if (filesMap == null)
    {
        HashMap<String, DriveFile> map = new HashMap<String, DriveFile>();
        for (DriveFile file : googleDriveClient.queryFiles())
        {
            map.put(file.getName(), file);
        }
        filesMap = map;
    }
}

/**
 * Task for one object; other threads read isCompleted and result when draining the head of the
 * queue.
 */
public class Request implements Runnable
{
    public ObjectState     objectState;
    public Result result;
    public boolean isCompleted = false;

    public Request(ObjectState objectState)
    {
        this.objectState = objectState;
    }

    @Override
    public void run()
    {
        runningRequests += 1;

        System.currentTimeMillis();

        // A Result is created even for deleted objects, which then carry neither an object nor an
        // exception.
        result = new Result(objectState);
        if (!objectState.isDeleted())
        {
            try
            {
                DriveFile driveFile = findFile(objectState);
                // A missing file is stored in the result as a FileNotFoundException instead of
                // escaping the worker.
                if (driveFile == null)
                {
                    throw new FileNotFoundException(objectState.fileName);
                }

                String fileContent = googleDriveClient.readStringFile(driveFile);

                // Null content leaves the result with no object and no exception.
                if (fileContent != null)
                {
                    DatabaseObject databaseObject = objectDeserializer.deserialize(table, new JSONObject(fileContent));
                    result.setDeserializeObject(databaseObject);
                }
            }
            catch (Exception e)
            {
                // Any failure, including JSON parsing, is kept with the result so the consumer
                // sees it in order.
                result.setException(e);
                e.printStackTrace();
            }
        }
        isCompleted = true;

        // Drains only the completed prefix so results leave in submission order. If request 2
        // finishes before request 1, its result waits until request 1 completes, and then both are
        // drained.
        synchronized (requestQueue)
        {
            boolean isAdded = false;
            while (true)
            {
                Request r = requestQueue.peek();
                if (r != null && r.isCompleted)
                {
                    resultQueue.add(r.result);
                    r = requestQueue.poll();
                    isAdded = true;
                }
                else
                {
                    break;
                }
            }
            if (isAdded)
            {
                synchronized (lock)
                {
                    // Wakes next() once new results have been queued.
                    lock.notify();
                }
            }
        }
        runningRequests -= 1;
    }
}

/**
 * Outcome for one object: a deserialized object, an exception, or neither when the object is
 * deleted or its content is null.
 */
public class Result
{
    public ObjectState objectState;
    public Exception     exception;
    public DatabaseObject deserializeObject;

    public Result(ObjectState objectState)
    {
        this.objectState = objectState;
    }

    public boolean hasException()
    {
        return exception != null;
    }

    public boolean isDeleted()
    {
        return objectState.isDeleted();
    }

    public void setDeserializeObject(DatabaseObject deserializeObject)
    {
        this.deserializeObject = deserializeObject;
    }

    public void setException(Exception exception)
    {
        this.exception = exception;
    }
}

/**
 * Refills before waiting so work stays in flight. It blocks while no result is ready but requests
 * are pending, and returns null when both queues are empty.
 */
public Result next() throws InterruptedException
{
    if (resultQueue.size() < 3)
    {
        fillQueue();
    }

    synchronized (lock)
    {
        while (resultQueue.isEmpty() && !requestQueue.isEmpty())
        {
            lock.wait();
        }
    }

    return resultQueue.poll();
}

/**
 * Stops the pool from taking new tasks, while submitted downloads still run, and clears the cached
 * file map.
 */
public void shutdown()
{
    executor.shutdown();
    HashMap<String, DriveFile> filesMap = this.filesMap;
    if (filesMap != null)
    {
        filesMap.clear();
    }
}
}
