/*
 * Parses an HTTP response body as a JSON object into a string-keyed map with the Firebase JSON
 * mapper; a null response or a missing entity yields null.
 */
package app.firebase;

import com.firebase.client.utilities.encoding.JsonHelpers;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * @brief Handler for firebase json responses.
 *
 */
public final class JsonResponseHandler implements ResponseHandler<Map<String, Object>> {

	/**
	 * A concrete subclass keeps the full Map<String, Object> type available at runtime so Jackson
	 * can build the map.
	 */
	public static final class MapTypeReference extends
			TypeReference<Map<String, Object>> {
	}

	@Override
	public final Map<String, Object> handleResponse(HttpResponse response)
			throws IOException {
		if (response == null)
			return null;

		HttpEntity entity = response.getEntity();
		if (entity == null)
			return null;

		InputStream is = entity.getContent();
		Map<String, Object> json;
		try {
			ObjectMapper mapper = JsonHelpers.getMapper();
			json = mapper.readValue(is, new MapTypeReference());
		} finally {
			is.close();
		}
		return json;
	}

}
