/*
 * A callback contract with one method for each possible answer of the form.
 */
package consentform;

/**
 * The answer of the ads consent form: accepted (ads, with consent) or declined (the user would
 * rather go ad-free).
 */
public interface ConsentFormListener
{
    void onAccepted();

    void onDeclined();
}
