/**
 * Declares an empty package-private class with no fields, methods or behavior.
 */
class DBtest {
}
