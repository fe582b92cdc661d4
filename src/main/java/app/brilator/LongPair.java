/*
 * Immutable pair of longs, compared by value and printed as first/second, for example 3/7.
 */
package app.brilator;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second){
    	this.first=first;
    	this.second=second;
    }
    
    public final boolean equals(Object o){
        if (o==null){
        	return false;
        }else
        if (this==o){
        	return true;
        }else      
        if (!(o instanceof LongPair)){
        	return false;
        }else{
	        LongPair other=(LongPair)o;
	        // Two pairs are equal only when both components match in order, so 1/2 differs from
	        // 2/1.
	        return first == other.first && second == other.second;
        }
    }
    
    public final String toString(){
    	return first+"/"+second;
    }
}
