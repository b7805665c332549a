/*
 * Registers as a BlockHound integration but declares no members of its own.
 */
package unnamed;

import reactor.blockhound.integration.BlockHoundIntegration;

public class BlockHoundConfigurator implements BlockHoundIntegration {

}
