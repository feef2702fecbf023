/*
 * Spring Data JPA repository for AssetReplacement rows keyed by a String id. Most lookups and the
 * delete are scoped to the creator, and one JPQL query supplies the highest stored id under a
 * prefix so callers can number new records.
 */
package com.coder.asset_replacement.repository;

import com.coder.asset_replacement.model.AssetReplacement;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface AssetReplacementRepository extends JpaRepository<AssetReplacement, String> {
	public Optional<AssetReplacement> findByReplacementIdAndCreatedBy(String replacementId, String createdBy);
	
	/**
	 * Sorting by length before text ranks REPL/<year>/1000 above REPL/<year>/999, which text order
	 * alone would reverse. The LIKE keeps only ids starting with the prefix, and callers pass a
	 * one-row page to get just the top id.
	 */
	@Query("""
		    SELECT a.replacementId
		    FROM AssetReplacement a
		    WHERE a.replacementId LIKE CONCAT(:prefix, '%')
		    ORDER BY LENGTH(a.replacementId) DESC, a.replacementId DESC
		""")
		List<String> findTopByPrefix(@Param("prefix") String prefix, Pageable pageable);

	
	public List<AssetReplacement> findAllByCreatedBy(String createdBy);
	
	/**
	 * A row matches only when call logging id, replacement date and creator are all equal, and the
	 * Optional return expects at most one such row.
	 */
	@Query(
		    """
		    SELECT a FROM AssetReplacement a
		    WHERE a.callLoggingId = :callLoggingId
		      AND a.replacementDate = :replacementDate
		      AND a.createdBy = :createdBy 
		"""
		    
		)
		public Optional<AssetReplacement> checkDuplicateRecords(
			    @Param("callLoggingId") String callLoggingId,
			    @Param("replacementDate") LocalDate replacementDate,
			    @Param("createdBy") String createdBy
			);
	
	
	/**
	 * Derived delete that removes only rows matching both id and creator.
	 */
	public void deleteByReplacementIdAndCreatedBy(String replacementId, String createdBy);
	
	public boolean  existsByCallLoggingIdAndCreatedBy(String callLoggingId, String createdBy);

	
}
