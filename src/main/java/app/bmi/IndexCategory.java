package app.bmi;

/** A single category band of a body index with a min-max range. */
public interface IndexCategory
{
    int    getLabelId();

    String getRangeText();

    double getMin();

    double getMax();

    boolean contains(double value);

    /**
     * CategoryResolver.findCategory returns the first band for which this is true.
     */
    boolean isHealthy();
}
