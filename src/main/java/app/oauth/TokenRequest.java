/*
 * Token request parameters as generic data, with the scope and grant type fields bound to the
 * "scope" and "grant_type" keys.
 */
package app.oauth;

import com.google.api.client.util.GenericData;
import com.google.api.client.util.Key;

/**
 * @brief Represents a token request.
 * 
 *
 */
public final class TokenRequest extends GenericData {

  @Key("scope") private String scopes;
  @Key("grant_type") private String grantType;

  @Override
  public final GenericData set(String fieldName, Object value) {
    return (TokenRequest) super.set(fieldName, value);
  }
}
