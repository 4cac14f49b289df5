// Stand-in for the com.uzuz library (not served by any registry): an error code with the messages gathered for it.
package com.uzuz.util;

public class ErrorReturn {
	int m_nErrorCode = 0;
	StringBuilder m_strError = new StringBuilder();

	public void add(String strError) {
		if (strError == null || strError.length() == 0)
			return;
		if (m_strError.length() > 0)
			m_strError.append(";");
		m_strError.append(strError);
	}

	public void setErrorCode(int nErrorCode) {
		m_nErrorCode = nErrorCode;
	}

	@Override
	public String toString() {
		if (m_nErrorCode == 0)
			return m_strError.toString();
		return m_strError.toString() + "(" + m_nErrorCode + ")";
	}
}
