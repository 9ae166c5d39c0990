// Stand-in for the Facebook SDK 3.x Response: the graph object a request answered, or its error.
package com.facebook;

import com.facebook.model.GraphUser;
import com.facebook.model.GraphObject;

public class Response {
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(GraphObject graphObject, FacebookRequestError error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    public FacebookRequestError getError() {
        return error;
    }

    // A graph node: a user (id and name) or a created object (id only).
    static final class Node implements GraphUser {
        private final String id;
        private final String name;

        Node(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public Object getProperty(String property) {
            return "id".equals(property) ? id : "name".equals(property) ? name : null;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
