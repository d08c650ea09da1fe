// Stand-in for Play Core's update requests. Two kinds, by constructor:
// - the request (service, errors, packageName, results): asks the service for the package's
//   UpdateInfo and completes results with it (a failure goes to errors);
// - the dispatch (connector, errors, results, request): posted to the connector's handler, runs the
//   request on the connection's thread (a failure goes to errors).
package appupdate;

import tasks.TaskSource;

public final class UpdateRunnable implements Runnable {
    private final UpdateService service;
    private final String packageName;
    private final UpdateRunnable request;
    private final TaskSource errors;
    private final TaskSource results;

    public UpdateRunnable(UpdateService service, TaskSource errors, String packageName, TaskSource results) {
        this.service = service;
        this.packageName = packageName;
        this.errors = errors;
        this.results = results;
        this.request = null;
    }

    public UpdateRunnable(ServiceConnector connector, TaskSource errors, TaskSource results, UpdateRunnable request) {
        this.request = request;
        this.errors = errors;
        this.results = results;
        this.service = null;
        this.packageName = null;
    }

    @Override
    public void run() {
        try {
            if (request != null) {
                request.run();
            } else {
                results.setResult(service.requestUpdateInfo(packageName));
            }
        } catch (RuntimeException e) {
            errors.setException(e);
        }
    }
}
