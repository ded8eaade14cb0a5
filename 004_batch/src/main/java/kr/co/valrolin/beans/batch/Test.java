/*
 * Prints the line "Test" to standard output when run as a program.
 */
package kr.co.valrolin.beans.batch;

public class Test {
    public static void main(String[] args) {
        System.out.println("Test");
    }
}
