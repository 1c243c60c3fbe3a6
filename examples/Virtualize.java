import com.ca.codesv.protocols.transaction.CloudRepoTransaction;
import com.ca.codesv.protocols.transaction.CloudTransaction;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

/** Loads, prints and virtualizes the cloud transactions in the JSON files named on the command line. */
public class Virtualize {
    public static void main(String[] args) throws Exception {
        for (String file : args) {
            // Files are handled in order, and nothing is caught, so an exception on one file stops
            // all the later ones.
            CloudTransaction cloudTransaction = new Gson().fromJson(Files.readString(Path.of(file)), CloudTransaction.class);
            CloudRepoTransaction transaction = new CloudRepoTransaction(cloudTransaction, null);
            // The description is printed before virtualizing, so it appears even when serving
            // fails.
            System.out.println(transaction);
            transaction.virtualize();
        }
    }
}
