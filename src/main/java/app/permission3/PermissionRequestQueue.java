/*
 * Queues permission requests with their result callbacks and launches PermissionRequestActivity
 * whenever a request is added. Requests stay in insertion order until a handle method reports
 * their result. Each handler notifies the stored callback, then drops the request from both the
 * map and the list. getFirstRequest and size expose the head and length of the queue, and
 * getInstance supplies the single shared queue.
 */
package app.permission3;

import android.content.Context;
import android.content.Intent;

import com.cyvonex.app.permissions.activity.PermissionRequestActivity;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.permissions.model.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionRequestQueue {

    public static PermissionRequestQueue instance;

    /**
     * Insertion order is kept, so the oldest unhandled request stays at the head.
     */
    public List<PermissionRequest> pendingRequests = new ArrayList<>();
    /**
     * A null callback may be stored; the handlers then skip the notification but still remove the
     * request.
     */
    public Map<PermissionRequest, OnRequestPermissionResult> callbacks = new HashMap<>();


    public static PermissionRequestQueue getInstance(){
        if(instance == null){
            // Double-checked: the lock is taken only while no instance exists yet.
            synchronized (PermissionRequestQueue.class){
                if(instance == null){
                    instance = new PermissionRequestQueue();
                }
            }
        }
        return instance;
    }

    public PermissionRequest getFirstRequest(){
        // An empty queue returns null instead of throwing.
        if(pendingRequests.size() == 0){
            return null;
        }
        return pendingRequests.get(0);
    }

    public int size(){
        return pendingRequests.size();
    }


    public void handleDenied(PermissionRequest request){
        OnRequestPermissionResult result = callbacks.get(request);
        if(result != null){
            result.onPermissionRequestDenied();
        }
        // Removal comes after the callback, so the request is still queued while the callback
        // runs.
        callbacks.remove(request);
        pendingRequests.remove(request);
    }

    public void handleNeverAskAgain(PermissionRequest request){
        OnRequestPermissionResult result = callbacks.get(request);
        if(result != null){
            result.onPermissionRequestNeverAskAgain();
        }
        callbacks.remove(request);
        pendingRequests.remove(request);
    }

    public void handleSuccess(PermissionRequest request){
        OnRequestPermissionResult result = callbacks.get(request);
        if(result != null){
            result.onPermissionRequestSuccess();
        }
        callbacks.remove(request);
        pendingRequests.remove(request);
    }




    //添加一个请求
    public void enqueue(Context context, PermissionRequest request, OnRequestPermissionResult result){
        if(request == null){
            return;
        }
        // Duplicates are detected by reference. Enqueuing the same object twice is ignored and
        // does not launch the activity again.
        for(PermissionRequest permissionRequest : pendingRequests){
            if(permissionRequest == request){
                return;
            }
        }

        pendingRequests.add(request);
        callbacks.put(request, result);

        startRequestActivity(context);
    }


    public final void startRequestActivity(Context context){
        // Nothing is pending, so no activity starts.
        if(pendingRequests.size() == 0){
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), PermissionRequestActivity.class);
        // The application context is not an activity, so NEW_TASK is required to start an activity
        // from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
