/*
 * Records a movie by its URI string as an external object, and treats two instances as equal when
 * their URI strings match.
 */
package com.tf.show.doc.external;

public final class ExternalMCIMovieObject extends ExternalObject {
    public String uri;

    public ExternalMCIMovieObject(String uri) {
        this.uri = uri;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals = false;
        
        if (obj instanceof ExternalMCIMovieObject) {
            ExternalMCIMovieObject ExtMCIMovie = (ExternalMCIMovieObject)obj;
            equals = this.uri.equals(ExtMCIMovie.uri);
        }    
        
        return equals;
    }
}
