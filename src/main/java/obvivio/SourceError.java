package obvivio;

/**
 * An error found in a source: by the scanner, the parser or a semantic check.
 */
public class SourceError {

	/** The kind of error the parser records; semantic errors leave it unset. */
	public enum ErrorType {
		LEXICAL, SYNTACTICAL
	}

	public final String message;
	/**
	 * These are set after construction. Until then toString gives "0:0: MESSAGE" with no source
	 * name.
	 */
	public int line;
	public int column;
	public String sourceName;
	public ErrorType errorType;

	public SourceError(String message) {
		this.message = message;
	}

	public SourceError(beaver.Scanner.Exception e) {
		this(e.getMessage());
	}

	/**
	 * NAME:LINE:COLUMN: MESSAGE, without NAME: where the error has no source name.
	 */
	public String toString() {
		return (sourceName != null ? sourceName + ":" : "") + line + ":" + column + ": " + message;
	}
}
